document.documentElement.classList.add('v2');
